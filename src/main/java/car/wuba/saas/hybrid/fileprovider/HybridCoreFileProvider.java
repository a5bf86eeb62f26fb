/*
 * Subclasses the support FileProvider with nothing added, giving the library its own provider
 * class to declare.
 */
package car.wuba.saas.hybrid.fileprovider;

import android.support.v4.content.FileProvider;

public class HybridCoreFileProvider extends FileProvider {
}
