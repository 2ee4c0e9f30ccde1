/*
 * Parses text of the form "<index> <value>/<total>[/<subIndex>]" into four fields and compares
 * instances by those fields. Example: "3 main/10/2" gives index 3, value "main", total 10 and
 * subIndex 2; without the third part, subIndex is -1. Any number that does not parse raises
 * ParseException through ParseException.malformed.
 */
package unnamed;

public final class ParsedSpec {
    public final int index;
    public final int subIndex;
    public final int total;
    public final String value;

    /**
     * The parameter order puts total before subIndex, unlike the field order.
     */
    public ParsedSpec(int index, int total, int subIndex, String value) {
        this.index = index;
        this.value = value;
        this.total = total;
        this.subIndex = subIndex;
    }

    public static ParsedSpec parse(String spec) throws ParseException {
        // The limit of 2 splits at the first space only, so later spaces stay in the second part
        // and are trimmed at its ends below.
        String[] parts = spec.split(" ", 2);
        CloseUtil.checkArgument(parts.length == 2);
        String indexText = parts[0];
        int index;
        try {
            index = Integer.parseInt(indexText);
        } catch (NumberFormatException e) {
            throw ParseException.malformed(indexText, e);
        }
        // A limit of -1 keeps trailing empty parts. So "a/5/" gives three parts, and the empty
        // third one fails Integer.parseInt, which is reported as malformed.
        String[] valueParts = parts[1].trim().split("/", -1);
        CloseUtil.checkArgument(valueParts.length >= 2);
        String totalText = valueParts[1];
        int total;
        try {
            total = Integer.parseInt(totalText);
        } catch (NumberFormatException e) {
            throw ParseException.malformed(totalText, e);
        }
        int subIndex = -1;
        // A fourth or later part leaves subIndex at -1 and is ignored.
        if (valueParts.length == 3) {
            String subIndexText = valueParts[2];
            try {
                subIndex = Integer.parseInt(subIndexText);
            } catch (NumberFormatException e) {
                throw ParseException.malformed(subIndexText, e);
            }
        }
        return new ParsedSpec(index, total, subIndex, valueParts[0]);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ParsedSpec.class != obj.getClass()) {
            return false;
        }
        ParsedSpec parsedSpec = (ParsedSpec) obj;
        // value is dereferenced directly, which parse guarantees is non-null because split never
        // yields null elements.
        return this.index == parsedSpec.index && this.value.equals(parsedSpec.value) && this.total == parsedSpec.total && this.subIndex == parsedSpec.subIndex;
    }

    public final int hashCode() {
        // Mixes in the same four fields that equals compares, so equal specs hash alike.
        return ((TextUtil.combineHash((217 + this.index) * 31, 31, this.value) + this.total) * 31) + this.subIndex;
    }
}
