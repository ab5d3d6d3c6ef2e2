/*
 * A package-private class with no fields or methods.
 */
package com.raltaro.activity.subscription;

class SubscriptionStub {

}
