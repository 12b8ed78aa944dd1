// Stand-in for AndroidAutoSize's marker (me.jessyan.autosize; not served by Maven Central): an
// activity that implements it keeps the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
