/*
 * Stand-in for the native library jniwin32 (WindowsUserFactoryImpl and WindowsUserImpl), outside
 * code that cannot be had. The Windows account calls answer from this machine's account database:
 * the user and its groups from passwd and group, the password from shadow, the messages of the
 * error codes from the C library.
 */
#include <jni.h>
#include <crypt.h>
#include <errno.h>
#include <grp.h>
#include <pwd.h>
#include <shadow.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The UserException codes. */
#define ERROR_NO_SUCH_USER 3
#define ERROR_LOGON_FAILURE 8

static __thread long last_error = 0;

static void throw_user_exception(JNIEnv *env, int code, int native_code, const char *message)
{
	jclass cls = (*env)->FindClass(env, "com/ibm/ds/ia/install/util/UserException");
	jobject ex = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	(*env)->SetIntField(env, ex, (*env)->GetFieldID(env, cls, "errorCode", "I"), code);
	(*env)->SetIntField(env, ex, (*env)->GetFieldID(env, cls, "nativeErrorCode", "I"), native_code);
	(*env)->CallVoidMethod(env, ex, (*env)->GetMethodID(env, cls, "initCause", "(Ljava/lang/Throwable;)Ljava/lang/Throwable;"),
			(*env)->NewObject(env, (*env)->FindClass(env, "java/lang/Exception"),
					(*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Exception"), "<init>", "(Ljava/lang/String;)V"),
					(*env)->NewStringUTF(env, message)));
	(*env)->Throw(env, (jthrowable) ex);
}

/* The account name without a "domain\" prefix. */
static const char *account_name(const char *account)
{
	const char *slash = strrchr(account, '\\');
	return slash == NULL ? account : slash + 1;
}

static jstring field_string(JNIEnv *env, jobject self, const char *field)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	return (jstring) (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, field, "Ljava/lang/String;"));
}

JNIEXPORT jobject JNICALL
Java_com_ibm_ds_ia_install_util_WindowsUserFactoryImpl_getUserFor(JNIEnv *env, jobject self, jstring account)
{
	const char *text = (*env)->GetStringUTFChars(env, account, NULL);
	char *copy = strdup(text);
	(*env)->ReleaseStringUTFChars(env, account, text);
	const char *name = account_name(copy);
	errno = 0;
	struct passwd *pw = getpwnam(name);
	if (pw == NULL) {
		last_error = errno == 0 ? ENOENT : errno;
		throw_user_exception(env, ERROR_NO_SUCH_USER, (int) last_error, "No such user");
		free(copy);
		return NULL;
	}
	jclass cls = (*env)->FindClass(env, "com/ibm/ds/ia/install/util/WindowsUserImpl");
	jobject user = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	(*env)->SetObjectField(env, user, (*env)->GetFieldID(env, cls, "name", "Ljava/lang/String;"),
			(*env)->NewStringUTF(env, pw->pw_name));
	(*env)->SetObjectField(env, user, (*env)->GetFieldID(env, cls, "homeDirectory", "Ljava/lang/String;"),
			(*env)->NewStringUTF(env, pw->pw_dir));
	if (name != copy) {
		copy[name - copy - 1] = '\0';
		(*env)->SetObjectField(env, user, (*env)->GetFieldID(env, cls, "domain", "Ljava/lang/String;"),
				(*env)->NewStringUTF(env, copy));
	}
	/* the groups the user belongs to */
	jclass vector = (*env)->FindClass(env, "java/util/Vector");
	jobject groups = (*env)->NewObject(env, vector, (*env)->GetMethodID(env, vector, "<init>", "()V"));
	jmethodID add = (*env)->GetMethodID(env, vector, "add", "(Ljava/lang/Object;)Z");
	gid_t list[256];
	int count = 256;
	if (getgrouplist(pw->pw_name, pw->pw_gid, list, &count) >= 0) {
		for (int i = 0; i < count; i++) {
			struct group *gr = getgrgid(list[i]);
			if (gr != NULL) {
				(*env)->CallBooleanMethod(env, groups, add, (*env)->NewStringUTF(env, gr->gr_name));
			}
		}
	}
	(*env)->SetObjectField(env, user, (*env)->GetFieldID(env, cls, "groups", "Ljava/util/List;"), groups);
	free(copy);
	return user;
}

JNIEXPORT jstring JNICALL
Java_com_ibm_ds_ia_install_util_WindowsUserImpl_getPrimaryGroup(JNIEnv *env, jobject self)
{
	jstring name = field_string(env, self, "name");
	if (name == NULL) {
		return NULL;
	}
	const char *text = (*env)->GetStringUTFChars(env, name, NULL);
	struct passwd *pw = getpwnam(text);
	(*env)->ReleaseStringUTFChars(env, name, text);
	struct group *gr = pw == NULL ? NULL : getgrgid(pw->pw_gid);
	if (gr == NULL) {
		last_error = ENOENT;
		return NULL;
	}
	return (*env)->NewStringUTF(env, gr->gr_name);
}

JNIEXPORT jboolean JNICALL
Java_com_ibm_ds_ia_install_util_WindowsUserImpl_hasPassword(JNIEnv *env, jobject self, jstring password)
{
	jstring name = field_string(env, self, "name");
	const char *text = (*env)->GetStringUTFChars(env, name, NULL);
	struct spwd *sp = getspnam(text);
	(*env)->ReleaseStringUTFChars(env, name, text);
	if (sp == NULL) {
		last_error = errno == 0 ? EACCES : errno;
		throw_user_exception(env, ERROR_LOGON_FAILURE, (int) last_error, "The password cannot be checked");
		return JNI_FALSE;
	}
	const char *clear = (*env)->GetStringUTFChars(env, password, NULL);
	struct crypt_data data;
	memset(&data, 0, sizeof data);
	const char *hashed = crypt_r(clear, sp->sp_pwdp, &data);
	(*env)->ReleaseStringUTFChars(env, password, clear);
	return hashed != NULL && strcmp(hashed, sp->sp_pwdp) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_com_ibm_ds_ia_install_util_WindowsUserImpl_getFormattedMessage(JNIEnv *env, jobject self, jlong code,
		jobjectArray arguments)
{
	char message[1024];
	snprintf(message, sizeof message, "%s", strerror((int) code));
	jsize n = arguments == NULL ? 0 : (*env)->GetArrayLength(env, arguments);
	for (jsize i = 0; i < n; i++) {
		jstring arg = (jstring) (*env)->GetObjectArrayElement(env, arguments, i);
		const char *text = arg == NULL ? "" : (*env)->GetStringUTFChars(env, arg, NULL);
		size_t used = strlen(message);
		snprintf(message + used, sizeof message - used, "%s%s", i == 0 ? ": " : ", ", text);
		if (arg != NULL) {
			(*env)->ReleaseStringUTFChars(env, arg, text);
		}
	}
	return (*env)->NewStringUTF(env, message);
}

JNIEXPORT jlong JNICALL
Java_com_ibm_ds_ia_install_util_WindowsUserImpl_getLastError(JNIEnv *env, jobject self)
{
	return last_error;
}
