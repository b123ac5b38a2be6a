// Stand-in for Google Play services' tasks API (com.google.android.gms.tasks): only the member that
// GoogleLoginMgr calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
