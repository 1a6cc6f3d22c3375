package com.ralbezo.ihomekit.util;

/**
 * ClassName EmptyHolder.java.
 */
public class EmptyHolder
{
	/**
	 * Instantiates a new empty holder.
	 */
	public EmptyHolder()
	{

	}
}
