package com.jalnetro.report.engine;

public interface ElementInterface {

	/** unit of measure. */
	public static final int INCHES = 0;
	/** unit of measure. */
	public static final int MM = 1;
	/** unit of measure. */
	public static final int POINTS = 2;
	/** unit of measure. */
	public static final int PIXELS = 3;

	/** No Aggregation. */
	public static final int OPERATION_NONE = 0;
	/** Aggregation. */
	public static final int OPERATION_COUNT = 1;
	/** Aggregation. */
	public static final int OPERATION_SUM = 2;
	/** Aggregation. */
	public static final int OPERATION_AVG = 3;
	/** Aggregation. */
	public static final int OPERATION_MIN = 4;
	/** Aggregation. */
	public static final int OPERATION_MAX = 5;
	/** Aggregation. */
	public static final int OPERATION_FIRST = 6;
	/** Aggregation. */
	public static final int OPERATION_LAST = 7;
	/** Aggregation. */
	public static final int OPERATION_VAR = 8;
	/** Aggregation. */
	public static final int OPERATION_STDEV = 9;
	/** Aggregation. */
	public static final int OPERATION_VARP = 10;
	/** Aggregation. */
	public static final int OPERATION_STDEVP = 11;
	/** Counter. */
	public static final int OPERATION_COUNTER = 12;

	/** Datatype for textbox. */
	public static final String DATATYPE_PLAINTEXT = "Plain Text";
	/** Datatype for textbox. */
	public static final String DATATYPE_DATEANDTIME = "Date and Time";
	/** Datatype for textbox. */
	public static final String DATATYPE_NUMBER = "Number";
	/** Datatype for textbox. */
	public static final String DATATYPE_CURRENCY = "Currency";
	/** Alignment. */
	public static final int HALIGN_LEFT = 2;
	/** Alignment. */
	public static final int HALIGN_CENTER = 0;
	/** Alignment. */
	public static final int HALIGN_RIGHT = 4;  
	/** alignment. */
	public static final int VALIGN_TOP = 1;
	/** alignment. */
	public static final int VALIGN_CENTER = 0;
	/** alignment. */
	public static final int VALIGN_BOTTOM = 3;  
	/** rotation. */
	public static final int ROTATE_0 = 0;
	/** rotation. */
	public static final int ROTATE_90 = 1;
	/** rotation. */
	public static final int ROTATE_180 = 2;
	/** rotation. */
	public static final int ROTATE_270 = 3;  
	/** position of text in a barcode. */
	public static final int TEXTPOSITION_TOP = 0;
	/** position of text in a barcode. */
	public static final int TEXTPOSITION_BOTTOM = 1;
	/** alignment of text in a barcode. */
	public static final int TEXTALIGN_LEFT = 0;
	/** alignment of text in a barcode. */
	public static final int TEXTALIGN_CENTER = 1;
	/** alignment of text in a barcode. */
	public static final int TEXTALIGN_RIGHT = 2;  
	/** scaling of image. */
	public static final int SCALEOPTION_ACTUALSIZE = 0;
	/** scaling of image. */
	public static final int SCALEOPTION_BESTFIT = 1;  
	/** fill style. */
	public static final int FILLSTYLE_TRANSPARENT = 0;
	/** fill style. */
	public static final int FILLSTYLE_OPAQUE = 1;  
	/** report orientation. */
	public static final int ORIENTATION_PORTRAIT = 1;
	/** report orientation. */
	public static final int ORIENTATION_LANDSCAPE = 2;
	/** report orientation. */
	public static final int ORIENTATION_PORTRAIT_CONTINUOUS = 3;  
	/** layout of subreport. */
	public static final int LAYOUT_NORMAL = 0;
	/** layout of subreport. */
	public static final int LAYOUT_STACKED = 1; 

	/** force eject of subreport. */
	public static final int FORCE_EJECT_NONE = 0;
	/** force eject of subreport. */
	public static final int FORCE_EJECT_BEFORE = 1;
	/** force eject of subreport. */
	public static final int FORCE_EJECT_AFTER = 2;
	/** force eject of subreport. */
	public static final int FORCE_EJECT_BEFORE_AND_AFTER = 3;

	// barcode symbology IDs
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ANKER_NO_CHECKSUM = 0;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ANKER_CRC8 = 1;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_BOOKLAND = 2;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_BOOKLAND_5 = 3;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_BOOKLAND_2 = 4;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODABAR_NO_CHECKSUM = 5;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODABAR_MOD16 = 6;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_11_NO_CHECKSUM = 7;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_11_ONE_MOD11 = 8;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_11_TWO_MOD11 = 9;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128_AUTO_NO_CHECKSUM = 10;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128_AUTO_MOD103 = 11;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128A_NO_CHECKSUM = 12;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128A_MOD103 = 13;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128B_NO_CHECKSUM = 14;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128B_MOD103 = 15;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128C_NO_CHECKSUM = 16;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_128C_MOD103 = 17;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_39_NO_CHECKSUM = 18;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_39_MOD43 = 19;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_39_MOD7 = 20;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EXTENDED_CODE_39_NO_CHECKSUM = 21;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EXTENDED_CODE_39_MOD43 = 22;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_93_NO_CHECKSUM = 23;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE_93_MOD47 = 24;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_FULL_CODE_93_NO_CHECKSUM = 25;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_FULL_CODE_93_MOD47 = 26;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EAN13 = 27;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EAN13_5 = 28;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EAN13_2 = 29;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EAN8 = 30;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EAN8_5 = 31;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_EAN8_2 = 32;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_INDUSTRIAL_2_of_5_NO_CHECKSUM = 33;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_INDUSTRIAL_2_of_5_MOD10 = 34;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_INTERLEAVED_2_of_5_NO_CHECKSUM = 35;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_INTERLEAVED_2_of_5_MOD10 = 36;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ISBN = 37;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ISBN_5 = 38;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ISBN_2 = 39;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ISSN = 40;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ISSN_5 = 41;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ISSN_2 = 42;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_JAN13 = 43;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_JAN13_5 = 44;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_JAN13_2 = 45;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_JAN8 = 46;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_JAN8_5 = 47;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_JAN8_2 = 48;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MATRIX_2_of_5_NO_CHECKSUM = 49;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MATRIX_2_of_5_MOD10 = 50;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MSI_CODE_NO_CHECKSUM = 51;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MSI_CODE_MOD10 = 52;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MSI_CODE_MOD11 = 53;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MSI_CODE_MOD11_10 = 54;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MSI_CODE_MOD10_10 = 55;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_OPC_NO_CHECKSUM = 56;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_OPC_212_CHECKSUM = 57;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_PLESSEY_NO_CHECKSUM = 58;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_PLESSEY_CRC8 = 59;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SCC_14_I2_5_NO_CHECKSUM = 60;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SCC_14_I2_5_MOD10 = 61;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SCC_14_UCC_EAN128_NO_CHECKSUM = 62;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SCC_14_UCC_EAN128_MOD103 = 63;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SSCC_18_NO_CHECKSUM = 64;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SSCC_18_MOD103 = 65;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_STANDARD_2_of_5_NO_CHECKSUM = 66;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_STANDARD_2_of_5_MOD10 = 67;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UCC_EAN_128_NO_CHECKSUM = 68;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UCC_EAN_128_MOD103 = 69;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UPCA = 70;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UPCA_5 = 71;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UPCA_2 = 72;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UPCE = 73;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UPCE_5 = 74;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_UPCE_2 = 75;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ITF5_GERMAN_POST_LEITCODE = 76;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ITF5_GERMAN_POST_IDENTCODE = 77;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE39_FRENCH_POST = 78;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE39_DANISH_POST = 79;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ITF5_USPS_TRAY_LABEL = 80;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_ITF5_USPS_SACK_LABEL = 81;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODE128C_SWISS_POST = 82;

	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_MAXICODE = 110;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_PDF417 = 111;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_DATAMATRIX = 112;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_FIM = 113;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_PLANET = 114;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_POSTNET = 115;

	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE = 200;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE_UK_POST = 201;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE_AUSTRALIAN_POST = 202;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE_CANADIAN_POST = 203;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE_SINGAPORE_POST = 204;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE_KIX_DUTCH_POST = 205;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_4STATE_USPS_INTELLIGENT_MAIL = 206;

	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_QRCODE = 220;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_AZTEC = 221;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CODABLOCKF = 222;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_SUPERCODE = 223;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_POSICODE = 224;
	/** ID of Barcode. */
	public final static int BARCODE_SYMBOLOGY_CHANNELCODE = 225;  

	// propagation of position changes
	/** Track Changes of the page X/Y. */
	public static final int PROPAGATE_CHANGE_TO_THE_RIGHT_AND_BELOW = 0;
	/** Track Changes of the X. */
	public static final int PROPAGATE_CHANGE_TO_THE_RIGHT_ONLY = 1;
	/** Track Changes of the Y. */
	public static final int PROPAGATE_CHANGE_BELOW_ONLY = 2;
	/** no Tracking. */
	public static final int PROPAGATE_CHANGE_NO = 3;

}
