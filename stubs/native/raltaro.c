/* Stand-in for the native library "raltaro" that com.raltaro.jni.Raltaro loads. The real library
 * holds the server address; this one returns the system property "raltaro.server", which points
 * at the stand-in news server on this machine (see README.md). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_raltaro_jni_Raltaro_getRaltaroAddress(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "raltaro.server"));
}
