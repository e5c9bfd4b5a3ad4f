// Stand-in for the Apptimize SDK's marker type of ll's package constructor.
package com.apptimize;

final class io_2 {
}
