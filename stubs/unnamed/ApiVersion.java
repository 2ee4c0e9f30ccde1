// Stands in for a window library's version number (major.minor.patch), compared as one BigInteger.
package unnamed;

import java.math.BigInteger;

public final class ApiVersion {
    public static final ApiVersion MINIMUM = new ApiVersion(0, 1, 0);

    public final LazyValue bigInteger;

    public ApiVersion(int major, int minor, int patch) {
        this.bigInteger = new LazyValue(() -> BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor))
            .shiftLeft(32).or(BigInteger.valueOf(patch)));
    }
}
