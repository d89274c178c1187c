package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * a background thread that stops once a newer thread holds its key.
 */

public abstract class LThread extends Thread
{
	private final int miThreadID;
	private final ThreadIDHolder mholder;
	private final String mstrKey;

	public LThread(int iThreadID, ThreadIDHolder holder, String strKey, String strThreadName)
	{
		super(strThreadName);
		miThreadID = iThreadID;
		mholder = holder;
		mstrKey = strKey;
		setDaemon(true);
	}

	public abstract void runImpl() throws InterruptedException;

	@Override
	public final void run()
	{
		try
		{
			runImpl();
		}
		catch (InterruptedException e)
		{
			// stopped
		}
	}

	/**
	 * Sleeps, then stops this thread with an InterruptedException if a newer thread holds its key.
	 */
	protected void sleepAndCheck(long lMillis) throws InterruptedException
	{
		sleep(lMillis);
		if (mholder.getCurrentThreadID(mstrKey) != miThreadID)
		{
			throw new InterruptedException("A newer thread holds " + mstrKey);
		}
	}

	public ThreadIDHolder getThreadIDHolder()
	{
		return mholder;
	}
}
