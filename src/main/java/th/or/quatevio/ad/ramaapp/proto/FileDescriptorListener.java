/*
 * Same as ExtensionDescriptorListener, except that the built descriptor goes to
 * FileDescriptorHolder.descriptor. Returning null supplies no extension registry.
 */
package th.or.quatevio.ad.ramaapp.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class FileDescriptorListener implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor file) {
        FileDescriptorHolder.descriptor = file;
        return null;
    }
}
