package com.meldero.callrecorder.alipay;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Builds the order string that the payment SDK's pay() takes.
 */
public class AlipayClient {

	/** What is bought: its price in yuan, subject and description. */
	public static class Product {
		private double price;
		private String subject;
		private String body;

		public Product() {
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	public static String buildOrderInfo(Product product, String outTradeNo, String notifyUrl) {
		StringBuilder sb = new StringBuilder();
		sb.append("out_trade_no=\"").append(outTradeNo).append("\"");
		sb.append("&subject=\"").append(product.getSubject()).append("\"");
		sb.append("&body=\"").append(product.getBody()).append("\"");
		sb.append("&total_fee=\"").append(String.format(Locale.US, "%.2f", product.getPrice())).append("\"");
		sb.append("&notify_url=\"").append(URLEncoder.encode(String.valueOf(notifyUrl))).append("\"");
		return sb.toString();
	}
}
