/*
 * Defines three families of integer status codes and classifies a status into them: HTTP codes
 * come from the Apache constants and are tested by range, system codes carry bit 0x00010000, and
 * server codes carry bit 0x00020000, each tested by a single bit. isError ORs the three tests, and
 * getMessage maps known codes to message text through a fall-through switch.
 */
package com.zennovo.http.utils;

public class ErrorCode {

	/**
	 * Inherits the SC_* constants of the Apache interface, so they can be named here and, as
	 * compile-time constants, used as switch labels.
	 */
	public static class HttpStatus implements
			org.apache.http.HttpStatus {

	}

	/**
	 * Each value is 0x00020000 plus a small index, e.g. 131073 = 0x00020001, so isServerError
	 * accepts it and isSystemError does not.
	 */
	public static class ServerStatus {

		public static final int SERVER_ERROR = 131073;

		public static final int NOTLOGGEDIN = 131074;

		public static final int UNAUTHORIZED = 131075;

		public static final int NULLBODY = 131076;

		public static final int CANTBUYPRODUCTSELF = 131077;
	}

	/**
	 * Values 65537 to 65551 are each used once, out of declaration order; a new code needs an
	 * unused value, because duplicate switch labels in getMessage will not compile.
	 */
	public static class SystemStatus {

		public static final int SYSTEM_ERROR = 65537;

		public static final int SERVICE_UNAVAILABLE = 65538;

		public static final int REMOTE_SERVICE_ERROR = 65539;

		public static final int IP_LIMIT = 65540;

		public static final int PERMISSION_DENIED = 65541;

		public static final int JOB_EXPIRED = 65546;

		public static final int SOURCE_PARAMTER = 65542;

		public static final int UNSUPPORT_TYPE = 65543;

		public static final int PARAM_ERROR = 65544;

		public static final int ILLEGAL_REQUEST = 65548;

		public static final int DATABASE_ERROR = 65549;

		public static final int DB_OK = 65550;

		public static final int SYSTEM_IS_BUSY = 65545;

		public static final int RPC_error = 65547;

		public static final int UNKNOW_HOST = 65551;
	}

	/**
	 * Keeps bits 0-15 and bit 17, so bit 16 of an input is dropped.
	 */
	private static final int SERVER_MASK = 0x0002ffff;

	private static final int SYSTEM_ERR = 0x00010000;

	private static final int SERVER_ERR = 0x00020000;

	private static final int SYSTEM_MASK = 0x0001ffff;

	/**
	 * Example: SystemError(5) = 0x00010005 = 65541 (PERMISSION_DENIED); SYSTEM_MASK drops bit 17,
	 * so SystemError(131073) = 0x00010001 = 65537.
	 */
	public static final int SystemError(int errno) {
		return SYSTEM_ERR | (errno & SYSTEM_MASK);
	}

	/**
	 * Example: ServerError(1) = 0x00020001 = 131073 (SERVER_ERROR), and ServerError(65537) also
	 * gives 131073 because bit 16 is masked off.
	 */
	public static final int ServerError(int errno) {
		return SERVER_ERR | (errno & SERVER_MASK);
	}

	/**
	 * DB_OK (65550) carries bit 16 but is excluded by value first; server codes and HTTP codes
	 * 100-507 lack bit 16 and give false.
	 */
	public static final boolean isSystemError(int status) {
		return status != SystemStatus.DB_OK && (status & SYSTEM_ERR) == SYSTEM_ERR;
	}

	public static final boolean isServerError(int status) {
		return (status & SERVER_ERR) == SERVER_ERR;
	}

	/**
	 * Only 200 is excluded, so 1xx, other 2xx and 3xx values also count: 304 gives true, while 200
	 * and 508 give false.
	 */
	public static final boolean isHttpError(int status) {
		if (status== HttpStatus.SC_OK){
			return false;
		}
		return status <= 507 && status >= 100;
	}

	/**
	 * Example: DB_OK is above 507, is excluded by isSystemError and lacks bit 17, so
	 * isError(DB_OK) is false.
	 */
	public static final boolean isError(int status) {
		return isHttpError(status) || isSystemError(status) || isServerError(status);
	}

	public static String getMessage(int errCode) {
		// Kept by the default branch for codes with no case label, such as SC_OK and DB_OK.
		String str = "";
		switch (errCode) {
			case HttpStatus.SC_CONTINUE:
				str = "";
				break;
			case HttpStatus.SC_SWITCHING_PROTOCOLS:
				str = "";
				break;
			// No break: SC_PROCESSING and every label down to SC_INSUFFICIENT_STORAGE fall through
			// to the shared assignment below.
			case HttpStatus.SC_PROCESSING:
				// 2xx成功
			case HttpStatus.SC_CREATED:
			case HttpStatus.SC_ACCEPTED:
			case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
			case HttpStatus.SC_NO_CONTENT:
			case HttpStatus.SC_RESET_CONTENT:
			case HttpStatus.SC_PARTIAL_CONTENT:
			case HttpStatus.SC_MULTI_STATUS:
				// 3xx 重定向
			case HttpStatus.SC_MULTIPLE_CHOICES:
				// 301,请求的网页已永久移动到新位置。
			case HttpStatus.SC_MOVED_PERMANENTLY:
				// 302，服务器目前从不同位置的网页响应请求，但请求者应继续使用原有位置来进行以后的请求
			case HttpStatus.SC_MOVED_TEMPORARILY:
				// 303，服务器返回一个用来定向到不同位置
			case HttpStatus.SC_SEE_OTHER:
				// 304，如果客户发送了一个带条件的 GET 请求且该请求已被允许，而文档的内容（自上次访问以来或者根据请求的条件）并没有改变，则服务器应当返回这个状态码
			case HttpStatus.SC_NOT_MODIFIED:
				// 305，请求者只能使用代理访问请求的网页
			case HttpStatus.SC_USE_PROXY:
				// 307，服务器目前从不同位置的网页响应请求，但请求者应继续使用原有位置来进行以后的请求
			case HttpStatus.SC_TEMPORARY_REDIRECT:
				// 4xx
			case HttpStatus.SC_BAD_REQUEST:
				// 401,请求授权。
			case HttpStatus.SC_UNAUTHORIZED:
				// 402，保留有效ChargeTo头响应
			case HttpStatus.SC_PAYMENT_REQUIRED:
				// 403，禁止访问。
			case HttpStatus.SC_FORBIDDEN:
				// 404，未找到
			case HttpStatus.SC_NOT_FOUND:
				// 405，用于访问本页面的 HTTP 谓词不被允许（方法不被允许）。
			case HttpStatus.SC_METHOD_NOT_ALLOWED:
				// 406，表示客户端浏览器不接受所请求页面的 MIME 类型。
			case HttpStatus.SC_NOT_ACCEPTABLE:
				// 407，用于请求对代理服务器的身份验证。
			case HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED:
				// 408，请求超时。
			case HttpStatus.SC_REQUEST_TIMEOUT:
				// 409，用于请求者与当前资源的状态发生冲突。
			case HttpStatus.SC_CONFLICT:
				// 410，指定资源已经不可用且没有任何已知的转发位置。
			case HttpStatus.SC_GONE:
				// 411，服务器不接受不含有效内容长度标头字段的请求。
			case HttpStatus.SC_LENGTH_REQUIRED:
				// 412，服务器在验证在请求的头字段中给出先决条件时，没能满足其中的一个或多个。
			case HttpStatus.SC_PRECONDITION_FAILED:
				// 413，请求所发送的请求实体过大，以致于服务器无法处理，或者服务器可能拒绝处理它。
			case HttpStatus.SC_REQUEST_TOO_LONG:
				// 414，请求的 URI（通常为网址）过长，服务器无法处理。
			case HttpStatus.SC_REQUEST_URI_TOO_LONG:
				// 415，是服务器无法处理请求附带的媒体格式。
			case HttpStatus.SC_UNSUPPORTED_MEDIA_TYPE:
				// 416，请求范围不符合要求。
			case HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE:
				// 417，请求头 Expect 中指定的预期内容无法被服务器满足。
			case HttpStatus.SC_EXPECTATION_FAILED:
				// 419 (Insufficient Space on Resource)
			case HttpStatus.SC_INSUFFICIENT_SPACE_ON_RESOURCE:
			case HttpStatus.SC_METHOD_FAILURE:
				// 422 (Unprocessable Entity) RFC 2518
			case HttpStatus.SC_UNPROCESSABLE_ENTITY:
			case HttpStatus.SC_LOCKED:
			case HttpStatus.SC_FAILED_DEPENDENCY:
				// 5xx
				// 500 (Internal Server Error) :
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				// 501 (Not Implemented)  :
			case HttpStatus.SC_NOT_IMPLEMENTED:
				// 502 (Bad Gateway)  :
			case HttpStatus.SC_BAD_GATEWAY:
				// 503 (Service Unavailable)  :
			case HttpStatus.SC_SERVICE_UNAVAILABLE:
				// 504 (Gateway Timeout)  :
			case HttpStatus.SC_GATEWAY_TIMEOUT:
				// 505 (HTTP Version Not Supported) :
			case HttpStatus.SC_HTTP_VERSION_NOT_SUPPORTED:
				// 507 (Insufficient Storage)
			case HttpStatus.SC_INSUFFICIENT_STORAGE:
				str = "";
				break;
			// JOB_EXPIRED, DATABASE_ERROR and UNKNOW_HOST get separate branches below; the other
			// system codes share this one.
			case SystemStatus.SYSTEM_ERROR:
			case SystemStatus.REMOTE_SERVICE_ERROR:
			case SystemStatus.SERVICE_UNAVAILABLE:
			case SystemStatus.IP_LIMIT:
			case SystemStatus.PERMISSION_DENIED:
			case SystemStatus.SOURCE_PARAMTER:
			case SystemStatus.SYSTEM_IS_BUSY:
			case SystemStatus.UNSUPPORT_TYPE:
			case SystemStatus.RPC_error:
			case SystemStatus.PARAM_ERROR:
			case SystemStatus.ILLEGAL_REQUEST:
				str = "";
				break;
			case SystemStatus.JOB_EXPIRED:
				str = "";
				break;
			case SystemStatus.DATABASE_ERROR:
				str = "";
				break;
			case SystemStatus.UNKNOW_HOST:
				str = "";
				break;
			case ServerStatus.SERVER_ERROR:
			case ServerStatus.NULLBODY:
				str = "";
				break;
			case ServerStatus.NOTLOGGEDIN:
				str = "";
				break;
			case ServerStatus.UNAUTHORIZED:
				str = "";
				break;
			case ServerStatus.CANTBUYPRODUCTSELF:
				str = "";
				break;
			default:
				break;
		}
		return str;
	}
}
