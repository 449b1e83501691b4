package com.qq.tpai.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons are written in text as their name in square brackets, such as "[微笑]": that is what a
 * user types or the emoticon panel inserts, and what the server stores. parse shows each known code
 * as its icon.
 */
public class EmojiParser {

	/**
	 * Icons in panel order, 120 of them to fill the emoticon panel's 6 pages of 20. Icon k belongs
	 * to the code getName(k).
	 */
	public static final int[] EMOTICON_ICONS = {
		R.drawable.emoticon_001, R.drawable.emoticon_002, R.drawable.emoticon_003, R.drawable.emoticon_004, R.drawable.emoticon_005,
		R.drawable.emoticon_006, R.drawable.emoticon_007, R.drawable.emoticon_008, R.drawable.emoticon_009, R.drawable.emoticon_010,
		R.drawable.emoticon_011, R.drawable.emoticon_012, R.drawable.emoticon_013, R.drawable.emoticon_014, R.drawable.emoticon_015,
		R.drawable.emoticon_016, R.drawable.emoticon_017, R.drawable.emoticon_018, R.drawable.emoticon_019, R.drawable.emoticon_020,
		R.drawable.emoticon_021, R.drawable.emoticon_022, R.drawable.emoticon_023, R.drawable.emoticon_024, R.drawable.emoticon_025,
		R.drawable.emoticon_026, R.drawable.emoticon_027, R.drawable.emoticon_028, R.drawable.emoticon_029, R.drawable.emoticon_030,
		R.drawable.emoticon_031, R.drawable.emoticon_032, R.drawable.emoticon_033, R.drawable.emoticon_034, R.drawable.emoticon_035,
		R.drawable.emoticon_036, R.drawable.emoticon_037, R.drawable.emoticon_038, R.drawable.emoticon_039, R.drawable.emoticon_040,
		R.drawable.emoticon_041, R.drawable.emoticon_042, R.drawable.emoticon_043, R.drawable.emoticon_044, R.drawable.emoticon_045,
		R.drawable.emoticon_046, R.drawable.emoticon_047, R.drawable.emoticon_048, R.drawable.emoticon_049, R.drawable.emoticon_050,
		R.drawable.emoticon_051, R.drawable.emoticon_052, R.drawable.emoticon_053, R.drawable.emoticon_054, R.drawable.emoticon_055,
		R.drawable.emoticon_056, R.drawable.emoticon_057, R.drawable.emoticon_058, R.drawable.emoticon_059, R.drawable.emoticon_060,
		R.drawable.emoticon_061, R.drawable.emoticon_062, R.drawable.emoticon_063, R.drawable.emoticon_064, R.drawable.emoticon_065,
		R.drawable.emoticon_066, R.drawable.emoticon_067, R.drawable.emoticon_068, R.drawable.emoticon_069, R.drawable.emoticon_070,
		R.drawable.emoticon_071, R.drawable.emoticon_072, R.drawable.emoticon_073, R.drawable.emoticon_074, R.drawable.emoticon_075,
		R.drawable.emoticon_076, R.drawable.emoticon_077, R.drawable.emoticon_078, R.drawable.emoticon_079, R.drawable.emoticon_080,
		R.drawable.emoticon_081, R.drawable.emoticon_082, R.drawable.emoticon_083, R.drawable.emoticon_084, R.drawable.emoticon_085,
		R.drawable.emoticon_086, R.drawable.emoticon_087, R.drawable.emoticon_088, R.drawable.emoticon_089, R.drawable.emoticon_090,
		R.drawable.emoticon_091, R.drawable.emoticon_092, R.drawable.emoticon_093, R.drawable.emoticon_094, R.drawable.emoticon_095,
		R.drawable.emoticon_096, R.drawable.emoticon_097, R.drawable.emoticon_098, R.drawable.emoticon_099, R.drawable.emoticon_100,
		R.drawable.emoticon_101, R.drawable.emoticon_102, R.drawable.emoticon_103, R.drawable.emoticon_104, R.drawable.emoticon_105,
		R.drawable.emoticon_106, R.drawable.emoticon_107, R.drawable.emoticon_108, R.drawable.emoticon_109, R.drawable.emoticon_110,
		R.drawable.emoticon_111, R.drawable.emoticon_112, R.drawable.emoticon_113, R.drawable.emoticon_114, R.drawable.emoticon_115,
		R.drawable.emoticon_116, R.drawable.emoticon_117, R.drawable.emoticon_118, R.drawable.emoticon_119, R.drawable.emoticon_120
	};

	/**
	 * Codes in the order of EMOTICON_ICONS.
	 */
	private static final String[] EMOTICON_CODES = {
		"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
		"[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
		"[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]",
		"[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
		"[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]",
		"[快哭了]", "[阴险]", "[亲亲]", "[吓]", "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]", "[乒乓]",
		"[咖啡]", "[饭]", "[猪头]", "[玫瑰]", "[凋谢]", "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]",
		"[炸弹]", "[刀]", "[足球]", "[瓢虫]", "[便便]", "[月亮]", "[太阳]", "[礼物]", "[拥抱]", "[强]",
		"[弱]", "[握手]", "[胜利]", "[抱拳]", "[勾引]", "[拳头]", "[差劲]", "[爱你]", "[NO]", "[OK]",
		"[爱情]", "[飞吻]", "[跳跳]", "[发抖]", "[怄火]", "[转圈]", "[磕头]", "[回头]", "[跳绳]", "[挥手]",
		"[激动]", "[街舞]", "[献吻]", "[左太极]", "[右太极]", "[双喜]", "[鞭炮]", "[灯笼]", "[发财]", "[K歌]",
		"[购物]", "[邮件]", "[帅]", "[喝彩]", "[祈祷]", "[爆筋]", "[棒棒糖]", "[喝奶]", "[飞机]", "[钞票]"
	};

	/**
	 * A bracketed run that may be a code; only those in the table are emoticons.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]\\n]{1,8}\\]");

	private static EmojiParser instance;

	private final HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();

	private EmojiParser() {
		for (int i = 0; i < EMOTICON_CODES.length; i++) {
			resourceIds.put(EMOTICON_CODES[i], EMOTICON_ICONS[i]);
		}
	}

	public static synchronized EmojiParser getInstance() {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	/**
	 * The code of emoticon index, such as "[微笑]" for 0.
	 */
	public String getName(int index) {
		return EMOTICON_CODES[index];
	}

	/**
	 * The text with an ImageSpan over each known code. Spans already in the text are kept, and a
	 * code that already has an ImageSpan gets no second one.
	 */
	public CharSequence parse(CharSequence text) {
		if (text == null) {
			return null;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Context context = TpaiApplication.self();
		Matcher matcher = CODE_PATTERN.matcher(text);
		while (matcher.find()) {
			int resId = getResourceId(matcher.group());
			if (resId > 0 && builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0) {
				builder.setSpan(new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM),
						matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * The drawable of a code such as "[微笑]", or 0 if the text is no known code.
	 */
	public int getResourceId(String code) {
		Integer resId = resourceIds.get(code);
		return resId != null ? resId : 0;
	}

	/**
	 * Message text as a reader sees it, for copying: the HTML is decoded as CellTextView decodes it
	 * for display, and each emoticon stays as its code, such as "[微笑]", which reads as its name
	 * and becomes the emoticon again when pasted into a message.
	 */
	public String toPlainText(String text) {
		return Html.fromHtml(text).toString();
	}
}
