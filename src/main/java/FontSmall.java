/**
 * Fixed-point arithmetic on ints with ten fraction bits, for phones with no floating point.
 * Products and quotients are taken in a long, so that squares of a few hundred pixels still fit.
 */
public final class FontSmall
{
	private static final int FRACTION_BITS = 10;

	public static int toFixed(int value)
	{
		return value << FRACTION_BITS;
	}

	public static int toInt(int fixed)
	{
		return fixed >> FRACTION_BITS;
	}

	public static int add(int a, int b)
	{
		return a + b;
	}

	public static int subtract(int a, int b)
	{
		return a - b;
	}

	public static int multiply(int a, int b)
	{
		return (int) (((long) a * b) >> FRACTION_BITS);
	}

	public static int divide(int a, int b)
	{
		return (int) (((long) a << FRACTION_BITS) / b);
	}

	// square root, bit by bit, of the value scaled once more so that the root keeps its fraction bits
	public static int sqrt(int fixed)
	{
		long remainder = (long) fixed << FRACTION_BITS;
		long root = 0;

		for (long bit = 1L << 40; bit != 0; bit >>= 2)
		{
			if (remainder >= root + bit)
			{
				remainder -= root + bit;
				root = (root >> 1) + bit;
			}
			else
			{
				root >>= 1;
			}
		}

		return (int) root;
	}
}
