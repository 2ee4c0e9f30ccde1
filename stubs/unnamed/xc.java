// Stands in for kotlin-stdlib's NoWhenBranchMatchedException; extends it.
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class xc extends NoWhenBranchMatchedException {
}
