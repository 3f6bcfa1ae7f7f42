// Stand-in for React Native's OpenSourceMergedSoMapping: the map of merged native libraries that
// SoLoader is given. No native library is loaded here.
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
