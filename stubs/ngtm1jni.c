/* Stand-in for the native libraries (libngtm1jni.so) and the server, for running and testing here: it binds every native method of the package to one Java method of the stand-in, standin.Bridge.call. */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* One bound native method */
typedef struct
{
	ffi_cif cif;
	jint n;			/* method number, passed to Bridge.call */
	int nargs;		/* number of Java parameters */
	char ret;		/* return type: ZBCSIJFD, L (any reference) or V */
	char *types;		/* parameter types, as ret */
	ffi_type **atypes;	/* JNIEnv*, jobject/jclass, parameters */
} Native;

static const char PRIMS[] = "ZBCSIJFD";
static const char *BOXES[] = {"java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
	"java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double"};
static const char *UNBOXES[] = {"booleanValue", "byteValue", "charValue", "shortValue",
	"intValue", "longValue", "floatValue", "doubleValue"};

/* Global refs and method IDs, usable from any thread */
static jclass bridge, objectClass, boxClass[8];
static jmethodID callId, valueOf[8], unbox[8];

static jclass global(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	jclass g = c ? (*env)->NewGlobalRef(env, c) : NULL;

	(*env)->DeleteLocalRef(env, c);
	return g;
}

static jint fail(JNIEnv *env, const char *msg)
{
	jclass c;

	if (!(*env)->ExceptionCheck(env) && (c = (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError")))
		(*env)->ThrowNew(env, c, msg);
	return JNI_ERR;
}

static ffi_type *ffiType(char t)
{
	switch (t)
	{
	case 'Z': return &ffi_type_uint8;
	case 'B': return &ffi_type_sint8;
	case 'C': return &ffi_type_uint16;
	case 'S': return &ffi_type_sint16;
	case 'I': return &ffi_type_sint32;
	case 'J': return &ffi_type_sint64;
	case 'F': return &ffi_type_float;
	case 'D': return &ffi_type_double;
	case 'V': return &ffi_type_void;
	default: return &ffi_type_pointer;
	}
}

/* Parses a JNI descriptor: parameter types into types, count into n; returns the return type */
static char parse(const char *d, char *types, int *n)
{
	for (*n = 0, d++; *d != ')'; d++)
	{
		types[(*n)++] = *d == '[' ? 'L' : *d;
		while (*d == '[')
			d++;
		if (*d == 'L')
			d = strchr(d, ';');
	}
	return d[1] == '[' ? 'L' : d[1];
}

/* Boxes the argument at p of type t; references are returned as they are */
static jobject box(JNIEnv *env, char t, void *p)
{
	jvalue v;

	switch (t)
	{
	case 'Z': v.z = *(jboolean *)p; break;
	case 'B': v.b = *(jbyte *)p; break;
	case 'C': v.c = *(jchar *)p; break;
	case 'S': v.s = *(jshort *)p; break;
	case 'I': v.i = *(jint *)p; break;
	case 'J': v.j = *(jlong *)p; break;
	case 'F': v.f = *(jfloat *)p; break;
	case 'D': v.d = *(jdouble *)p; break;
	default: return *(jobject *)p;
	}
	t = strchr(PRIMS, t) - PRIMS;
	return (*env)->CallStaticObjectMethodA(env, boxClass[(int)t], valueOf[(int)t], &v);
}

/* Closure body of every native: boxes the arguments, calls Bridge.call, unboxes its result */
static void handler(ffi_cif *cif, void *ret, void **args, void *data)
{
	Native *nat = data;
	JNIEnv *env = *(JNIEnv **)args[0];
	jobjectArray a;
	jobject r = NULL;
	int k;

	/* zero result unless set below; small types are returned as a full ffi_arg */
	if (nat->ret != 'V')
		memset(ret, 0, cif->rtype->size < sizeof(ffi_arg) ? sizeof(ffi_arg) : cif->rtype->size);
	if ((*env)->PushLocalFrame(env, 16) < 0)
		return;
	a = (*env)->NewObjectArray(env, nat->nargs, objectClass, NULL);
	for (k = 0; a && k < nat->nargs; k++)
	{
		jobject o = box(env, nat->types[k], args[k + 2]);

		if ((*env)->ExceptionCheck(env))
			break;
		(*env)->SetObjectArrayElement(env, a, k, o);
		if (nat->types[k] != 'L')
			(*env)->DeleteLocalRef(env, o);
	}
	if (!(*env)->ExceptionCheck(env))
		r = (*env)->CallStaticObjectMethod(env, bridge, callId, nat->n, *(jobject *)args[1], a);
	if ((*env)->ExceptionCheck(env))
	{
		/* the Java exception propagates to the caller */
		(*env)->PopLocalFrame(env, NULL);
		return;
	}
	if (nat->ret == 'L')
	{
		*(jobject *)ret = (*env)->PopLocalFrame(env, r);
		return;
	}
	if (r && nat->ret != 'V')
	{
		jmethodID m = unbox[strchr(PRIMS, nat->ret) - PRIMS];

		switch (nat->ret)
		{
		case 'Z': *(ffi_arg *)ret = (*env)->CallBooleanMethod(env, r, m); break;
		case 'B': *(ffi_sarg *)ret = (*env)->CallByteMethod(env, r, m); break;
		case 'C': *(ffi_arg *)ret = (*env)->CallCharMethod(env, r, m); break;
		case 'S': *(ffi_sarg *)ret = (*env)->CallShortMethod(env, r, m); break;
		case 'I': *(ffi_sarg *)ret = (*env)->CallIntMethod(env, r, m); break;
		case 'J': *(jlong *)ret = (*env)->CallLongMethod(env, r, m); break;
		case 'F': *(jfloat *)ret = (*env)->CallFloatMethod(env, r, m); break;
		case 'D': *(jdouble *)ret = (*env)->CallDoubleMethod(env, r, m); break;
		}
	}
	(*env)->PopLocalFrame(env, NULL);
}

/* Binds native number i of the list to a closure */
static int bind(JNIEnv *env, jobjectArray list, jsize i)
{
	jclass cls = (*env)->GetObjectArrayElement(env, list, 3 * i);
	jstring jname = (*env)->GetObjectArrayElement(env, list, 3 * i + 1);
	jstring jdesc = (*env)->GetObjectArrayElement(env, list, 3 * i + 2);
	const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
	const char *desc = name ? (*env)->GetStringUTFChars(env, jdesc, NULL) : NULL;
	Native *nat = calloc(1, sizeof *nat);
	ffi_closure *closure = NULL;
	void *code = NULL;
	int k, ok = 0;

	if (desc && nat && (nat->types = malloc(strlen(desc))) && (nat->atypes = malloc((strlen(desc) + 2) * sizeof(ffi_type *))))
	{
		nat->n = i;
		nat->ret = parse(desc, nat->types, &nat->nargs);
		nat->atypes[0] = nat->atypes[1] = &ffi_type_pointer;
		for (k = 0; k < nat->nargs; k++)
			nat->atypes[k + 2] = ffiType(nat->types[k]);
		closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
		ok = closure && ffi_prep_cif(&nat->cif, FFI_DEFAULT_ABI, nat->nargs + 2, ffiType(nat->ret), nat->atypes) == FFI_OK
			&& ffi_prep_closure_loc(closure, &nat->cif, handler, nat, code) == FFI_OK;
	}
	if (ok)
	{
		JNINativeMethod m = {(char *)name, (char *)desc, code};

		ok = (*env)->RegisterNatives(env, cls, &m, 1) == 0;
	}
	if (desc)
		(*env)->ReleaseStringUTFChars(env, jdesc, desc);
	if (name)
		(*env)->ReleaseStringUTFChars(env, jname, name);
	(*env)->DeleteLocalRef(env, cls);
	(*env)->DeleteLocalRef(env, jname);
	(*env)->DeleteLocalRef(env, jdesc);
	return ok;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass api, number;
	jmethodID natives;
	jobjectArray list;
	jsize i, count;
	char sig[32];

	(void)reserved;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK)
		return JNI_ERR;
	/* FindClass here uses the loader of the class that loads this library */
	if (!(api = (*env)->FindClass(env, "com/ibm/cognos/tm1/API")) || !(bridge = global(env, "standin/Bridge"))
		|| !(objectClass = global(env, "java/lang/Object")) || !(number = (*env)->FindClass(env, "java/lang/Number")))
		return fail(env, "stand-in classes not found");
	for (i = 0; i < 8; i++)
	{
		if (!(boxClass[i] = global(env, BOXES[i])))
			return fail(env, BOXES[i]);
		snprintf(sig, sizeof sig, "(%c)L%s;", PRIMS[i], BOXES[i]);
		if (!(valueOf[i] = (*env)->GetStaticMethodID(env, boxClass[i], "valueOf", sig)))
			return JNI_ERR;
		snprintf(sig, sizeof sig, "()%c", PRIMS[i]);
		if (!(unbox[i] = (*env)->GetMethodID(env, PRIMS[i] == 'Z' || PRIMS[i] == 'C' ? boxClass[i] : number, UNBOXES[i], sig)))
			return JNI_ERR;
	}
	natives = (*env)->GetStaticMethodID(env, bridge, "natives", "(Ljava/lang/Class;)[Ljava/lang/Object;");
	callId = (*env)->GetStaticMethodID(env, bridge, "call", "(ILjava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
	if (!natives || !callId)
		return JNI_ERR;
	list = (*env)->CallStaticObjectMethod(env, bridge, natives, api);
	if ((*env)->ExceptionCheck(env) || !list)
		return fail(env, "standin.Bridge.natives gave no list");
	count = (*env)->GetArrayLength(env, list) / 3;
	for (i = 0; i < count; i++)
		if (!bind(env, list, i))
			return fail(env, "cannot bind a native method");
	(*env)->DeleteLocalRef(env, list);
	(*env)->DeleteLocalRef(env, number);
	(*env)->DeleteLocalRef(env, api);
	return JNI_VERSION_1_8;
}
