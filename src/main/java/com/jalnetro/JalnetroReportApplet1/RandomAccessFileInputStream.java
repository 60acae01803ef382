/*
 * Adapts a RandomAccessFile to InputStream by passing single and bulk reads to it, so reading
 * starts at and advances the file's own pointer; close() is not overridden.
 */
package com.jalnetro.JalnetroReportApplet1;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
Reads a random access file from its current position.
*/
class RandomAccessFileInputStream extends InputStream
{
	protected RandomAccessFile m_file;

	RandomAccessFileInputStream(RandomAccessFile file)
	{
		m_file = file;
	}

	public int read() throws IOException
	{
		return m_file.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return m_file.read(b, off, len);
	}
}
