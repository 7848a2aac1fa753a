/*
 * Empty stand-in for the project's native library hellondk (libhellondk.so), which hides the
 * project's keys and is not rebuilt here. It exists only so that System.loadLibrary("hellondk")
 * in wusjpmain's static block succeeds and wusjpmain's class loads under Robolectric.
 * Built with: gcc -shared -fPIC -o libhellondk.so hellondk.c
 */
