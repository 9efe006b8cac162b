/*
 * Protobuf descriptor assigner that stores the built file descriptor in
 * ExtensionDescriptorHolder.descriptor. It returns null, so no extension registry is supplied.
 */
package th.or.quatevio.ad.ramaapp.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class ExtensionDescriptorListener implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor file) {
        ExtensionDescriptorHolder.descriptor = file;
        return null;
    }
}
