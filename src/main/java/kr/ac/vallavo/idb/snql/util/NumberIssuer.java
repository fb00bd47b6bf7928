package kr.ac.vallavo.idb.snql.util;

/**
 * Issues a number which increases on every {@link #nextNo()} call.<BR>
 * This class is thread-safe.
 */
public class NumberIssuer
{
	private static final int INITIAL_REQUEST_NO = 1;

	private int currentRequestNo;
	private String key;

	public NumberIssuer()
	{
		this(INITIAL_REQUEST_NO);
	}

	public NumberIssuer(int initialRequestNo)
	{
		this.currentRequestNo = initialRequestNo;
	}

	/**
	 * With a key, the starting number comes from GlobalProperties, so counting resumes across
	 * restarts; GlobalProperties must already be initiated.
	 */
	public NumberIssuer(String key, int initialRequestNo)
	{
		this.key = key;
		this.currentRequestNo = GlobalProperties.load(key, initialRequestNo);
	}

	/**
	 * Returns a number. Two consecutive time calls of this method returns numbers which have 1 difference each other.
	 * @return a number
	 */
	public synchronized int nextNo()
	{
		try
		{
			// The current number is returned and the increment happens afterwards in finally, so
			// the first call yields the initial value.
			return currentRequestNo;
		}
		finally
		{
			currentRequestNo++;
			// Persists the next number to be issued rather than the one just returned.
			if(key != null)
				GlobalProperties.put(key, currentRequestNo);
		}
	}
}
