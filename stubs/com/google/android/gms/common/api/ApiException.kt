// Stand-in for Google Play services' ApiException: a failed call's Status.
package com.google.android.gms.common.api

class ApiException(val status: Status) : Exception("${status.statusCode}: ${status.statusMessage}")
