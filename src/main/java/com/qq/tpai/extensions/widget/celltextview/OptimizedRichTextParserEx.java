package com.qq.tpai.extensions.widget.celltextview;

import com.qq.tpai.util.EmojiParser;

import java.util.ArrayList;

/**
 * Splits text into the elements CellTextView.setRichText turns into cells: text runs (type 1),
 * '\n' line breaks (type 2), http and https links (type 3) and emoticon codes known to EmojiParser
 * (type 4), in text order, each with its start and end position in the text.
 */
public class OptimizedRichTextParserEx {

	/**
	 * Longest "[name]" code looked for; longer bracketed text is plain text.
	 */
	private static final int MAX_EMOTICON_LENGTH = 10;

	public static ArrayList<RichTextElement> getRichTextElements(String text) {
		ArrayList<RichTextElement> elements = new ArrayList<RichTextElement>();
		int length = text.length();
		// start of the text run not yet added
		int textStart = 0;
		int i = 0;
		while (i < length) {
			char c = text.charAt(i);
			RichTextElement element = null;
			int end = -1;
			if (c == '\n') {
				element = new BreakElement();
				end = i + 1;
			} else if (c == '[') {
				end = emoticonEnd(text, i);
				if (end > 0) {
					element = new EmoticonElement(text.substring(i, end));
				}
			} else if (c == 'h' || c == 'H') {
				end = linkEnd(text, i);
				if (end > 0) {
					ContentElement link = new ContentElement();
					// 3: link element
					link.type = 3;
					link.content = text.substring(i, end);
					element = link;
				}
			}
			if (element == null) {
				i++;
				continue;
			}
			addText(elements, text, textStart, i);
			element.startPosition = i;
			element.endPosition = end;
			elements.add(element);
			i = end;
			textStart = end;
		}
		addText(elements, text, textStart, length);
		return elements;
	}

	private static void addText(ArrayList<RichTextElement> elements, String text, int start, int end) {
		if (start < end) {
			ContentElement element = new ContentElement();
			element.content = text.substring(start, end);
			element.startPosition = start;
			element.endPosition = end;
			elements.add(element);
		}
	}

	/**
	 * End of the emoticon code starting at the '[' at start, or -1 if no known code starts there.
	 */
	private static int emoticonEnd(String text, int start) {
		int limit = Math.min(text.length(), start + MAX_EMOTICON_LENGTH);
		for (int i = start + 1; i < limit; i++) {
			char c = text.charAt(i);
			if (c == ']') {
				return EmojiParser.getInstance().getResourceId(text.substring(start, i + 1)) > 0 ? i + 1 : -1;
			}
			if (c == '[' || c == '\n') {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * End of the http or https link starting at start, or -1 if none starts there. The link runs
	 * over ASCII URL characters, so it ends at a space, a Chinese character or an emoticon's '['.
	 */
	private static int linkEnd(String text, int start) {
		int i;
		if (text.regionMatches(true, start, "http://", 0, 7)) {
			i = start + 7;
		} else if (text.regionMatches(true, start, "https://", 0, 8)) {
			i = start + 8;
		} else {
			return -1;
		}
		int bodyStart = i;
		while (i < text.length() && isUrlChar(text.charAt(i))) {
			i++;
		}
		// punctuation closing a sentence is not part of the link
		while (i > bodyStart && ".,;:!?'".indexOf(text.charAt(i - 1)) >= 0) {
			i--;
		}
		return i > bodyStart ? i : -1;
	}

	private static boolean isUrlChar(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
				|| "-._~:/?#@!$&'()*+,;=%".indexOf(c) >= 0;
	}
}
