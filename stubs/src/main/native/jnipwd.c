/*
 * Stand-in for the native library jnipwd (CheckPwdComplexity.passwordOK), outside code that
 * cannot be had: the password's complexity is checked by the OS password-quality library
 * (libpwquality) with its system settings.
 */
#include <jni.h>
#include <pwquality.h>
#include <stddef.h>

JNIEXPORT jboolean JNICALL
Java_com_ibm_ds_ia_install_util_CheckPwdComplexity_passwordOK(JNIEnv *env, jobject self, jstring password)
{
	if (password == NULL) {
		return JNI_FALSE;
	}
	pwquality_settings_t *settings = pwquality_default_settings();
	if (settings == NULL) {
		return JNI_FALSE;
	}
	pwquality_read_config(settings, NULL, NULL);
	const char *pw = (*env)->GetStringUTFChars(env, password, NULL);
	void *aux = NULL;
	int score = pwquality_check(settings, pw, NULL, NULL, &aux);
	(*env)->ReleaseStringUTFChars(env, password, pw);
	pwquality_free_settings(settings);
	return score >= 0 ? JNI_TRUE : JNI_FALSE;
}
