// Stand-in for the Apptimize SDK's entry type: only the value ll passes.
package com.apptimize;

enum ne {
    c
}
