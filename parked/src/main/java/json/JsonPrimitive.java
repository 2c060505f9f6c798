/*
 * Holds one non-null Boolean, Number or String as a JSON primitive and converts it on demand.
 * Numeric getters read a stored Number directly and otherwise parse the string form, while
 * getAsNumber wraps a string in a LazyNumber. isIntegralNumber groups the whole-number types so
 * that equals and hashCode compare values rather than boxed classes.
 */
package json;

import jsoninternal.LazyNumber;
import jsoninternal.NumberParser;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends Iterables {

  /**
   * Set once by a constructor, and each constructor throws NullPointerException on null.
   */
  public final Serializable value;

  public JsonPrimitive(Boolean bool) {
    value = Objects.requireNonNull(bool);
  }

  public JsonPrimitive(Number number) {
    value = Objects.requireNonNull(number);
  }

  public JsonPrimitive(String string) {
    value = Objects.requireNonNull(string);
  }

  /**
   * Only Byte, Short, Integer, Long and BigInteger count, so a Double holding 2.0 or the string
   * "2" returns false.
   */
  public static boolean isIntegralNumber(JsonPrimitive p) {
    Serializable primitive = p.value;
    if (primitive instanceof Number) {
      Number number = (Number) primitive;
      return number instanceof BigInteger
          || number instanceof Long
          || number instanceof Integer
          || number instanceof Short
          || number instanceof Byte;
    }
    return false;
  }

  @Override
  public final int getAsInt() {
    // A Boolean reaches Integer.parseInt as "true" or "false" and throws NumberFormatException,
    // while the string "42" parses to 42.
    return value instanceof Number ? getAsNumber().intValue() : Integer.parseInt(getAsString());
  }

  @Override
  public final long getAsLong() {
    return value instanceof Number ? getAsNumber().longValue() : Long.parseLong(getAsString());
  }

  @Override
  public final String getAsString() {
    if (value instanceof String) {
      return (String) value;
    } else if (value instanceof Number) {
      return getAsNumber().toString();
    } else if (value instanceof Boolean) {
      return ((Boolean) value).toString();
    } else {
      throw new AssertionError("Unexpected value type: " + value.getClass());
    }
  }

  public final BigInteger getAsBigInteger() {
    Serializable v = value;
    if (v instanceof BigInteger) {
      return (BigInteger) v;
    } else if (isIntegralNumber(this)) {
      // Integral values other than BigInteger widen through long, so Integer 7 becomes BigInteger
      // 7 without any parsing.
      return BigInteger.valueOf(getAsNumber().longValue());
    } else {
      String s = getAsString();
      // Anything else goes through its string form, which is validated before parsing, so a Double
      // 2.5 yields "2.5" and cannot become a BigInteger.
      NumberParser.validateNumberString(s);
      return new BigInteger(s);
    }
  }

  public final double getAsDouble() {
    return value instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }

  public final Number getAsNumber() {
    Serializable v = value;
    if (v instanceof Number) {
      return ((Number) v);
    } else if (v instanceof String) {
      return new LazyNumber((String) v);
    } else {
      throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }
  }

  @Override
  public final int hashCode() {
    Serializable v = value;
    if (v == null) {
      return 31;
    }

    long longValue;
    // Integral types hash by value, so Integer 5 and Long 5 both give 5. The final fold xors the
    // high and low words, turning 1L<<32 into 1.
    if (isIntegralNumber(this)) {
      longValue = getAsNumber().longValue();
    } else if (v instanceof Number) {
      // Non-integral numbers hash their IEEE bit pattern.
      longValue = Double.doubleToLongBits(getAsNumber().doubleValue());
    } else {
      return v.hashCode();
    }

    return (int) (longValue ^ (longValue >>> 32));
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    JsonPrimitive otherPrimitive = (JsonPrimitive) other;
    Serializable otherPrimitiveValue = otherPrimitive.value;
    Serializable thisValue = this.value;

    if (thisValue == null) {
      return otherPrimitiveValue == null;
    }

    // Integral pairs compare by value across boxed types: exactly through BigInteger if either
    // side is one, otherwise as longs.
    if (isIntegralNumber(this) && isIntegralNumber(otherPrimitive)) {
      if ((thisValue instanceof BigInteger) || (otherPrimitiveValue instanceof BigInteger)) {
        return getAsBigInteger().equals(otherPrimitive.getAsBigInteger());
      } else {
        return getAsNumber().longValue() == otherPrimitive.getAsNumber().longValue();
      }
    } else if ((thisValue instanceof Number) && (otherPrimitiveValue instanceof Number)) {
      // Two BigDecimals compare with compareTo, so 1.0 and 1.00 are equal even though
      // BigDecimal.equals would reject the pair.
      if ((thisValue instanceof BigDecimal) && (otherPrimitiveValue instanceof BigDecimal)) {
        BigDecimal thisBigDecimal =
            thisValue instanceof BigDecimal ? (BigDecimal) thisValue : NumberParser.parseBigDecimal(getAsString());
        BigDecimal otherPrimitiveBigDecimal =
            (otherPrimitiveValue instanceof BigDecimal)
                ? (BigDecimal) otherPrimitiveValue
                : NumberParser.parseBigDecimal(otherPrimitive.getAsString());
        return thisBigDecimal.compareTo(otherPrimitiveBigDecimal) == 0;
      }
      // Other numeric pairs compare as doubles, so Integer 1 equals Double 1.0, and two NaNs count
      // as equal.
      double a = getAsDouble();
      double b = otherPrimitive.getAsDouble();
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    } else {
      // Strings and Booleans use their own equals, so the string "5" never equals the number 5.
      return thisValue.equals(otherPrimitiveValue);
    }
  }
}
