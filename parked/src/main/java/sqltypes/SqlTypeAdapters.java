package sqltypes;

import json.JsonAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Checks whether the java.sql package is available and holds the adapter factories
 * for its types, which are null if the package is not available.
 */
public abstract class SqlTypeAdapters
{

	/**
	 * Flag indicating, whether the sql java package is available.
	 */
	public static final boolean sqlAvailable;

	/**
	 * Factories for the SQL date and time types, null if the sql package is not available.
	 */
	public static JsonAdapterFactory
		dateFactory,
		timeFactory
	;

	public static TimestampFactory timestampFactory;

	/**
	 * The probe is by name, so the java.sql classes below are only touched once it has passed.
	 */
	static
	{
		boolean sqlTypesAvailable;
		
		try
		{
			Class.forName("java.sql.Date");
			sqlTypesAvailable = true;
		}
		catch(final ClassNotFoundException e)
		{
			sqlTypesAvailable = false;
		}

		// Set through a local because a static final field cannot be assigned in both the try and
		// the catch.
		sqlAvailable = sqlTypesAvailable;
		
		// SQL types can only be instantiated if them being available in the virtual machine.
		if(sqlAvailable)
		{
			new SqlTypeRegistrar<>(0, Date.class);
			new SqlTypeRegistrar<>(1, Timestamp.class);
			
			dateFactory = SqlDateAdapter.dateFactory;
			timeFactory = SqlTimeAdapter.timeFactory;
			timestampFactory = TimestampAdapter.factory;
		}
		else
		{
			// All three factories are null exactly when sqlAvailable is false.
			dateFactory = null;
			timeFactory = null;
			timestampFactory = null;
		}
	}

}
