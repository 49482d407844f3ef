// Stand-in for AndroidAutoSize (me.jessyan:autosize, not on Maven Central): the marker for activities that opt out of adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
