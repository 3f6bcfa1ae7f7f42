// Stand-in for Google Play services' ApiException under its obfuscated name: a failed call's Status.
package Gf

import com.google.android.gms.common.api.Status

class b_2(val status: Status) : Exception("${status.statusCode}: ${status.c0()}")
