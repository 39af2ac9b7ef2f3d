// Stand-in for com.google.android.gms.common.ConnectionResult (Play services): the outcome of a connection.
package com.google.android.gms.common;

public final class ConnectionResult {
}
