package th.or.quatevio.ad.ramaapp.proto;

import com.google.protobuf.Descriptors;

/**
 * Holds the file descriptor that ExtensionDescriptorListener is given.
 */
final class ExtensionDescriptorHolder {
    static Descriptors.FileDescriptor descriptor;
}
