/* Stand-in for libHiSmartWifiSet, the native side of com.velrevia.HiSmartWifiSet that sends the
 * phone's Wi-Fi name and password to a camera waiting for them (not served by any registry).
 * A plain stand-in: it sends nothing; it keeps the last request in the Java system property
 * standin.smartwifi.sent as "<ssid>\n<password>\n<auth>" and returns 0. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_com_velrevia_HiSmartWifiSet_HiStartSmartConnection(
        JNIEnv *env, jclass cls, jstring ssid, jstring pass, jbyte auth) {
    const char *s = (*env)->GetStringUTFChars(env, ssid, NULL);
    const char *p = (*env)->GetStringUTFChars(env, pass, NULL);
    size_t size = strlen(s) + strlen(p) + 8;
    char *sent = malloc(size);
    snprintf(sent, size, "%s\n%s\n%d", s, p, (int) auth);
    (*env)->ReleaseStringUTFChars(env, ssid, s);
    (*env)->ReleaseStringUTFChars(env, pass, p);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, system, set,
            (*env)->NewStringUTF(env, "standin.smartwifi.sent"), (*env)->NewStringUTF(env, sent));
    free(sent);
    return 0;
}
