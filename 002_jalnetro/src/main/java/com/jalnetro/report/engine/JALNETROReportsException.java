package com.jalnetro.report.engine;

public class JALNETROReportsException extends Exception {

	public JALNETROReportsException() {
	}

    public JALNETROReportsException(String message) {
        super(message);
    }

    public JALNETROReportsException(String message, Throwable cause) {
        super(message, cause);
    }

    public JALNETROReportsException(Throwable cause) {
        super(cause);
    }

}
