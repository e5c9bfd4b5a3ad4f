/*
 * Runnable whose run first calls Apptimize.w.a with the VERBOSE log level, Apptimize.o and the
 * first string in a. If w is non-null and that call returns true, run stops there. Otherwise, when
 * Apptimize.h is null, it passes Apptimize.o and the second string to az.h. When h is set, it
 * calls h.c().f() instead. The static initializer fills both strings before run can use them.
 */
package com.apptimize;

final class l1 implements Runnable {
  private static final String[] a;

  // XOR-decodes the two obfuscated strings with a cycling five-value key
  static {
    // Slot 0 receives the string finished on the first pass and slot 1 the string from the second,
    // and only then is the array assigned to a.
    String[] strs = new String[2];
    String obfStr = "";
    int pass = -1;
    int index = 0;
    outer:
    while (true) {
      char[] chars = obfStr.toCharArray();
      int length = chars.length;
      int n;
      int decode;
      if (length <= 1) {
        n = 0;
        decode = 1;
      } else {
        n = 0;
        decode = 0;
      }
      while (true) {
        if (decode != 0) {
          int k = n;
          while (true) {
            char c = chars[n];
            int key;
            // The key is chosen by character position modulo 5, so the same five values repeat
            // every five characters.
            switch (k % 5) {
              case 0:
                key = 36;
                break;
              case 1:
                key = 51;
                break;
              case 2:
                key = 64;
                break;
              case 3:
                key = 35;
                break;
              default:
                key = 70;
                break;
            }
            chars[n] = (char) (c ^ key);
            k++;
            if (length != 0) {
              break;
            }
            n = length;
          }
          n = k;
          decode = 0;
          continue;
        }
        if (length <= n) {
          String decoded = new String(chars).intern();
          // pass starts at -1, so the first finished string goes to slot 0; obfStr is then reset
          // and index set to 1 for the second pass.
          if (pass != 0) {
            strs[index] = decoded;
            obfStr = "";
            pass = 0;
            index = 1;
            break;
          }
          strs[index] = decoded;
          a = strs;
          break outer;
        }
        decode = 1;
      }
    }
  }

  @Override
  public void run() {
    if (Apptimize.w != null && Apptimize.w
        .a(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.o, a[0])) {
      return;
    }
    // The null check on h chooses between the az.h call and the h.c().f() chain, so f is never
    // reached through a null h.
    if (Apptimize.h == null) {
      az.h(Apptimize.o, a[1]);
    } else {
      Apptimize.h.c().f();
    }
  }
}
