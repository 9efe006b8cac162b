package th.or.quatevio.ad.ramaapp.proto;

import com.google.protobuf.Descriptors;

/**
 * Holds the file descriptor that FileDescriptorListener is given.
 */
final class FileDescriptorHolder {
    static Descriptors.FileDescriptor descriptor;
}
