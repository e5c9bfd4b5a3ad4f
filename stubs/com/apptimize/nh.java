// Stand-in for the Apptimize SDK's entry kind: only the value ll passes.
package com.apptimize;

enum nh {
    a
}
