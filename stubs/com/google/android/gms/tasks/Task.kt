// Stand-in for Google Play services' Task: the finished outcome of a call, its result or its error.
package com.google.android.gms.tasks

class Task<TResult>(private val result: TResult?, private val exception: Exception?) {
  fun getResult() = result
  fun getException() = exception
}
