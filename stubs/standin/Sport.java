// Stand-in for the app's backend: the sport item catalogue, its level bands and the icons and guide pages it serves.
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** One sport item of the catalogue, with the bands that turn a score into a level 0-3. */
final class Sport {
	static final String[] LEVEL_NAMES = {"不及格", "及格", "良好", "优秀"};
	static final String[] LEVEL_COLORS = {"#ffb2ae", "#ffdb8d", "#8de5a8", "#83bcf3"};
	/** Points at the start of each level's band, and the top. */
	private static final double[] POINTS = {0, 60, 75, 90, 100};

	static final List<Sport> ALL = Arrays.asList(
			new Sport("6", "肺活量", "毫升", false, false, 500, 4000, 10, 700, 1000, 1400, 200, -100, 1, 0x5b9bd5,
					"站立，深吸一口气后对准吹嘴匀速呼气，直到不能再呼为止。"),
			new Sport("2", "身高", "厘米", true, false, 80, 200, 0.5, 116, 0, 0, 6, -1, 1, 0x74cdbf,
					"赤脚站直，脚跟、臀部和两肩胛贴住立柱，目视前方。"),
			new Sport("3", "坐位体前屈", "厘米", false, false, -10, 30, 0.1, 1, 6, 11, 0.5, 3, 1, 0x70ad47,
					"两腿伸直坐好，双手并拢向前推动游标，保持膝盖不弯曲。"),
			new Sport("4", "一分钟仰卧起坐", "次", false, false, 0, 70, 1, 16, 26, 36, 3, -2, 3, 0xed7d31,
					"屈膝仰卧，双手抱头，坐起时两肘触及膝盖。"),
			new Sport("5", "一分钟跳绳", "次", false, false, 0, 220, 1, 17, 87, 109, 12, 3, 1, 0xffc000,
					"双脚并拢跳，手腕摇绳，保持节奏均匀。"),
			new Sport("7", "体重", "千克", true, false, 10, 70, 0.1, 21, 0, 0, 2.5, -1, 1, 0xf2a65a,
					"清晨空腹，穿轻便衣服站在秤的中央。"),
			new Sport("9", "50米跑", "秒", false, true, 6, 16, 0.1, 13.0, 11.5, 10.4, -0.3, 0.4, 1, 0x9e7cc1,
					"站立式起跑，听到口令后全力冲刺，冲过终点再减速。"),
			new Sport("12", "50米×8往返跑", "秒", false, true, 80, 180, 1, 140, 125, 112, -4, 5, 5, 0x4bacc6,
					"每次绕过标杆时降低重心，合理分配体力。"),
			new Sport("13", "800米跑", "秒", false, true, 150, 360, 1, 290, 250, 220, -6, 15, 3, 0xc0504d,
					"前半程匀速跑，最后一百米加速冲刺，注意呼吸节奏。"));

	final String id, name, unit, tip;
	/** Height and weight: entered on an arc scale, not graded. */
	final boolean arc;
	/** Timed items: a smaller score is better. */
	final boolean lowerBetter;
	final double min, max, step;
	/** Pass, good and excellent for grade 1 boys (arc items: the average in [0]). */
	private final double[] base;
	private final double perGrade, girlDelta;
	final int minGrade;
	final int color;

	private Sport(String id, String name, String unit, boolean arc, boolean lowerBetter, double min, double max,
			double step, double pass, double good, double excellent, double perGrade, double girlDelta, int minGrade,
			int color, String tip) {
		this.id = id;
		this.name = name;
		this.unit = unit;
		this.arc = arc;
		this.lowerBetter = lowerBetter;
		this.min = min;
		this.max = max;
		this.step = step;
		this.base = new double[] {pass, good, excellent};
		this.perGrade = perGrade;
		this.girlDelta = girlDelta;
		this.minGrade = minGrade;
		this.color = color;
		this.tip = tip;
	}

	static Sport find(String id) {
		for (Sport s : ALL) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** The items a child of this grade trains, in catalogue order. */
	static List<Sport> plan(int grade) {
		List<Sport> list = new ArrayList<>();
		for (Sport s : ALL) {
			if (s.minGrade <= grade) {
				list.add(s);
			}
		}
		return list;
	}

	/** Grades run 1-6; anything else counts as 1. */
	static int gradeOf(String text) {
		try {
			int g = Integer.parseInt(text.trim());
			return g >= 1 && g <= 6 ? g : 1;
		} catch (RuntimeException e) {
			return 1;
		}
	}

	private static boolean girl(String sex) {
		return "女".equals(sex);
	}

	/** Pass, good and excellent for this sex and grade. */
	double[] thresholds(String sex, String grade) {
		double[] t = new double[3];
		for (int i = 0; i < 3; i++) {
			t[i] = base[i] + perGrade * (gradeOf(grade) - 1) + (girl(sex) ? girlDelta : 0);
		}
		return t;
	}

	/** The average height or weight of a child of this sex and grade (arc items). */
	double average(String sex, String grade) {
		return thresholds(sex, grade)[0];
	}

	/** {level 0-3, points 0-100} of a score; null for arc items. */
	int[] rate(String sex, String grade, double value) {
		if (arc) {
			return null;
		}
		double[] t = thresholds(sex, grade);
		// On a "goodness" axis a larger number is always better: timed items are negated.
		double sign = lowerBetter ? -1 : 1;
		double[] edges = {lowerBetter ? -max : min, sign * t[0], sign * t[1], sign * t[2], lowerBetter ? -min : max};
		double v = sign * value;
		int level = 0;
		while (level < 3 && v >= edges[level + 1]) {
			level++;
		}
		double span = edges[level + 1] - edges[level];
		double p = POINTS[level] + (span <= 0 ? 0 : (POINTS[level + 1] - POINTS[level]) * (v - edges[level]) / span);
		return new int[] {level, (int) Math.round(Math.max(0, Math.min(100, p)))};
	}

	/** The dial of a graded item: the bands in ascending value order, each with its share in percent. */
	List<Object> bands(String sex, String grade) {
		double[] t = thresholds(sex, grade);
		double[] edges = lowerBetter ? new double[] {min, t[2], t[1], t[0], max} : new double[] {min, t[0], t[1], t[2], max};
		List<Object> list = new ArrayList<>();
		double used = 0;
		for (int i = 0; i < 4; i++) {
			int level = lowerBetter ? 3 - i : i;
			double percent = i == 3 ? 100 - used : round((edges[i + 1] - edges[i]) * 100 / (max - min), 2);
			used += percent;
			list.add(Json.map("percent", text(percent), "color", LEVEL_COLORS[level], "level_name", LEVEL_NAMES[level],
					"max_value", text(edges[i + 1])));
		}
		return list;
	}

	/** Seven evenly spaced labels from min to max (arc items). */
	List<Object> ticks() {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i <= 6; i++) {
			list.add(text(min + (max - min) * i / 6));
		}
		return list;
	}

	static double round(double v, int places) {
		return new BigDecimal(v).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	/** A number as short text: 12.5, 700, -0.3. */
	static String text(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	String guidePage() {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
				+ "</h1><p>" + tip + "</p><p>成绩单位：" + unit + "</p></body></html>";
	}

	/** A 48x48 PNG filled with this item's colour. */
	byte[] icon() {
		int size = 48;
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < size; y++) {
				z.write(0);
				for (int x = 0; x < size; x++) {
					z.write(color >> 16);
					z.write(color >> 8);
					z.write(color);
				}
			}
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
