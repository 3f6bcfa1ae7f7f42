// Stand-in for androidx.work's Worker (an AAR-only library): the type of a background worker class.
package androidx.work;

public abstract class Worker {}
