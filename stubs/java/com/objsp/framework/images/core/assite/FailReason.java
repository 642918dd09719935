// Stand-in for the objsp framework's FailReason: why an image failed to load.
package com.objsp.framework.images.core.assite;

public class FailReason {
}
