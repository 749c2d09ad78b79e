/* Stand-in for the billing SDK's native library (libmegjb.so) that MyApplication loads: empty. */
