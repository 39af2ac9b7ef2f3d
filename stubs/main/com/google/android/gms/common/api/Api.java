// Stand-in for com.google.android.gms.common.api.Api (Play services): a service API a client is built
// with, told apart by identity (e.g. LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
