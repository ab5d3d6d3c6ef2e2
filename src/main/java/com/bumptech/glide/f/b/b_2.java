package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

/**
 * Keeps the request passed to a(Request) so d_() can return it; every other callback here does
 * nothing unless a subclass overrides it.
 */
public abstract class b_2<Z> implements m<Z> {
    private com.bumptech.glide.f.c b;

    @Override
    public void a(com.bumptech.glide.f.c request) {
        this.b = request;
    }

    @Override
    public com.bumptech.glide.f.c d_() {
        return this.b;
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void i() {
    }
    @Override
    public void a(Drawable drawable) {
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void a(Exception e, Drawable drawable) {
    }
}
