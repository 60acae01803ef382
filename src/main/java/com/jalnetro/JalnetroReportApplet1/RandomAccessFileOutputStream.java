package com.jalnetro.JalnetroReportApplet1;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
Writes a random access file from its current position; closing leaves the file open for reading.
*/
class RandomAccessFileOutputStream extends OutputStream
{
	protected RandomAccessFile m_file;

	/**
	 * Shares the file's pointer, so writes overwrite from where it stands and move it on. Nothing
	 * here seeks.
	 */
	RandomAccessFileOutputStream(RandomAccessFile file)
	{
		m_file = file;
	}

	public void write(int b) throws IOException
	{
		m_file.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		m_file.write(b, off, len);
	}
}
