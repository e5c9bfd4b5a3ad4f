/*
 * Subclass of k6 that passes the fixed values ne.c and nh.a to its superclass and keeps the
 * JSONObject it was built with. e() returns the constant string f, which the static initializer
 * sets once when the class loads. The package-level constructor takes an extra io_2 argument and
 * hands only the JSON to the private one.
 */
package com.apptimize;

import org.json.JSONObject;

public class ll extends k6 {
  private static final String f;

  // XOR-decodes the obfuscated name with a cycling five-value key
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int n = 0;
    if (length <= 1 || length > n) {
      do {
        int k = n;
        while (true) {
          char c = chars[n];
          int key;
          // Each character is combined with a key picked by its position modulo 5, cycling through
          // five values.
          switch (k % 5) {
            case 0:
              key = 57;
              break;
            case 1:
              key = 30;
              break;
            case 2:
              key = 124;
              break;
            case 3:
              key = 28;
              break;
            default:
              key = 83;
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
      } while (length > n);
    }
    // intern makes equal strings share one instance, so every e() call returns the same object.
    f = new String(chars).intern();
  }

  private final JSONObject e;

  private ll(JSONObject jSONObject) {
    super(ne.c, nh.a);
    this.e = jSONObject;
  }

  ll(JSONObject jSONObject, io_2 marker) {
    this(jSONObject);
  }

  @Override
  public String e() {
    return f;
  }

  @Override
  protected void a(JSONObject jSONObject) {
  }
}
