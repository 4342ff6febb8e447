/* Stand-in for the game's native library zenrinix_tank (cocos2d-x C++, not in these sources).
 * It does not play the game: each of GameJni's natives is reported through android.util.Log,
 * tag "GameJni", message "<name> <argument>". */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *name, jstring arg, int hasArg) {
	char msg[512];
	const char *a = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
	snprintf(msg, sizeof msg, hasArg ? "%s %s" : "%s", name, a);
	if (arg)
		(*env)->ReleaseStringUTFChars(env, arg, a);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "GameJni"), (*env)->NewStringUTF(env, msg));
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_cn_zenrinix_GameJni_##name

NATIVE(void, init)(JNIEnv *env, jclass c, jstring packageName) { report(env, "init", packageName, 1); }
NATIVE(void, paySuccess)(JNIEnv *env, jclass c, jstring cmd) { report(env, "paySuccess", cmd, 1); }
NATIVE(void, pause)(JNIEnv *env, jclass c) { report(env, "pause", NULL, 0); }
NATIVE(void, exit)(JNIEnv *env, jclass c) { report(env, "exit", NULL, 0); }
NATIVE(jlong, getKillEnergy)(JNIEnv *env, jclass c) { report(env, "getKillEnergy", NULL, 0); return 0; }
NATIVE(void, rate)(JNIEnv *env, jclass c) { report(env, "rate", NULL, 0); }
NATIVE(void, share)(JNIEnv *env, jclass c) { report(env, "share", NULL, 0); }
