/*
 * JNI part of com.garravik.module.matlab.eng.MatlabEngine (libMatlabEngine32/64.so): passes the
 * calls on to MATLAB's C engine API in libeng.so, which MatlabEngine loads before this library.
 */
#include <dlfcn.h>
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct engine Engine;

#define OUTPUT_BUFFER_SIZE (1024 * 1024)

static Engine *(*pEngOpen)(const char *);
static int (*pEngClose)(Engine *);
static int (*pEngEvalString)(Engine *, const char *);
static int (*pEngOutputBuffer)(Engine *, char *, int);
static char outputBuffer[OUTPUT_BUFFER_SIZE];

/* MatlabEngine loads libeng with System.load, which keeps its symbols local, so they are looked
 * up here; LD_LIBRARY_PATH holds MATLAB's bin/<arch> folder. */
static int bindEngine(void) {
    void *lib;
    if (pEngOpen != NULL) {
        return 1;
    }
    lib = dlopen("libeng.so", RTLD_LAZY | RTLD_GLOBAL);
    if (lib == NULL) {
        return 0;
    }
    pEngClose = (int (*)(Engine *)) dlsym(lib, "engClose");
    pEngEvalString = (int (*)(Engine *, const char *)) dlsym(lib, "engEvalString");
    pEngOutputBuffer = (int (*)(Engine *, char *, int)) dlsym(lib, "engOutputBuffer");
    pEngOpen = (Engine *(*)(const char *)) dlsym(lib, "engOpen");
    return pEngOpen != NULL && pEngClose != NULL && pEngEvalString != NULL && pEngOutputBuffer != NULL;
}

/* Copies a Java byte array into a NUL-terminated C string; free() the result. */
static char *toCString(JNIEnv *env, jbyteArray bytes) {
    jsize len = (*env)->GetArrayLength(env, bytes);
    char *s = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) s);
    s[len] = 0;
    return s;
}

JNIEXPORT jlong JNICALL Java_com_garravik_module_matlab_eng_MatlabEngine_engOpenNATIVE(
        JNIEnv *env, jclass cls, jbyteArray startCommand) {
    char *cmd;
    Engine *ep;
    if (!bindEngine()) {
        return 0;
    }
    cmd = toCString(env, startCommand);
    ep = pEngOpen(cmd);
    free(cmd);
    return (jlong) (intptr_t) ep;
}

/* engOpenSingleUse exists on Windows only. */
JNIEXPORT jlong JNICALL Java_com_garravik_module_matlab_eng_MatlabEngine_engOpenSingleUseNATIVE(
        JNIEnv *env, jclass cls, jbyteArray startCommand) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_garravik_module_matlab_eng_MatlabEngine_engCloseNATIVE(
        JNIEnv *env, jclass cls, jlong ep) {
    if (ep == 0 || !bindEngine()) {
        return 1;
    }
    return pEngClose((Engine *) (intptr_t) ep);
}

JNIEXPORT jint JNICALL Java_com_garravik_module_matlab_eng_MatlabEngine_engEvalStringNATIVE(
        JNIEnv *env, jclass cls, jlong ep, jbyteArray statement) {
    char *s;
    int result;
    if (ep == 0 || !bindEngine()) {
        return 1;
    }
    s = toCString(env, statement);
    outputBuffer[0] = 0;
    result = pEngEvalString((Engine *) (intptr_t) ep, s);
    free(s);
    return result;
}

JNIEXPORT jint JNICALL Java_com_garravik_module_matlab_eng_MatlabEngine_engOutputBufferNATIVE(
        JNIEnv *env, jclass cls, jlong ep) {
    if (ep == 0 || !bindEngine()) {
        return 1;
    }
    outputBuffer[0] = 0;
    return pEngOutputBuffer((Engine *) (intptr_t) ep, outputBuffer, OUTPUT_BUFFER_SIZE);
}

JNIEXPORT jbyteArray JNICALL Java_com_garravik_module_matlab_eng_MatlabEngine_getOutputBufferNATIVE(
        JNIEnv *env, jclass cls) {
    jsize len = (jsize) strnlen(outputBuffer, OUTPUT_BUFFER_SIZE);
    jbyteArray result = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *) outputBuffer);
    return result;
}
