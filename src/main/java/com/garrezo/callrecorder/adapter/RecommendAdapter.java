/*
 * Feeds a list with a fixed catalogue of recommended entries, each shown as an icon, a title and a
 * one-line tip. A download address belongs to each entry but is not drawn; it is read separately
 * by position through getDownloadUri. Four parallel arrays share one index, and getCount takes its
 * value from the icon array, so all four must keep the same length and order. getView inflates the
 * row layout only when no recycled view is supplied, then fills all three row widgets.
 */
package com.garrezo.callrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

public class RecommendAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Widget fields are overwritten on every getView call and only refer to the row being bound
	 * during that call.
	 */
	private ImageView imageView;
	private TextView nameTextView;
	private TextView tipsTextView;

	/**
	 * Row icons; the length of this array sets the row count (16), so the title, tip and download
	 * arrays must match it entry for entry.
	 */
	private Integer[] images = { R.drawable.icon_jifeng, R.drawable.icon_91,
			R.drawable.icon_yyh, R.drawable.icon_anzhi, R.drawable.icon_360,
			R.drawable.icon_anzhuo, R.drawable.icon_zqb,
			R.drawable.icon_wochacha, R.drawable.icon_niaoyu,
			R.drawable.icon_jiasubao, R.drawable.icon_soufang,
			R.drawable.icon_uc,  R.drawable.icon_baidubrowser,
			R.drawable.icon_dycxy, R.drawable.icon_mt,
			R.drawable.icon_lengting };

	/**
	 * Titles, matched to the icons by index.
	 */
	private String[] nameTitle = { "机锋市场", "91手机助手", "应用汇", "安智市场",
			"360助手", "安卓市场", "挣钱吧", "我查查", "鸟语省钱电话", "加速宝", "搜房应用","UC浏览器","百度浏览器","大鱼吃小鱼","我叫MT","雷霆战机"};

	private String[] tips = { "机锋市场，与你一起用手机玩转世界", "数十万款Android软件和游戏供您下载",
			"应用汇提供海量最新热门游戏、软件", "海量最新最热的软件和游戏通通免费下载",
			"智能手机最佳伴侣，海量游戏应用随你淘", "中国最大的安卓手机软件下载平台",
			"挣钱吧是一个手机挣钱的应用，让用户在下软件，玩游戏，看小说的过程中轻松挣到钱。",
			"扫条码，比价格，辨真假","真正的省钱电话！全国统一4分钱每分钟","提升上网速度、节省套餐流量，永久免费",
			"随时随地找房子，海量房源,专注优质房" ,"渲染效率提升50%，软件便捷管理，功能优化","最好用的手机浏览器,万千浏览,只见所爱","世界顶尖水平的《大鱼吃小鱼》空降国内","同名动漫《我叫MT》改编的精品网游",
			"游戏易于上手难于精通，保证耐玩性"};

	/**
	 * Download addresses, never shown in a row and only returned by getDownloadUri.
	 */
	private String[] downloadUri = {
			"http://down.gfan.com/gfan/product/a/gfanmobile/beta/GfanMobile_web806.apk",
			"http://dl.sj.91.com/business/91soft/91assistant_Andphone181.apk",
			"http://yyh.co/y/ac.union.yyshilu.apk",
			"http://m.anzhi.com/static_module/module_25_145.html",
			"http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box",
			"http://sc.hiapk.com/Download.aspx?aid=209&sc=1",
			"http://yqzq.cn/app/a/10359",
			"http://disk.wochacha.com/download.php?dist=exchange44",
			"www.birdtalk.cn/download?tag=29",
			"http://jiasu.flashapp.cn/downloadApp/whjsb.apk",
			"http://m.soufun.com/esf.d?m=esflist&city=sz&sf_source=wapesf_sz_cungoszhezuo&utm_source=szhezuo&utm_medium=click&utm_term=3&utm_content=2&utm_campaign=bd2hezuo0504",
			"http://www.tuixiazai.com/download/tuixiazai/2806",			
			"http://www.tuixiazai.com/download/tuixiazai/2805",
			"http://www.tuixiazai.com/download/tuixiazai/2808",
			"http://www.tuixiazai.com/download/tuixiazai/2804",
			"http://www.tuixiazai.com/download/tuixiazai/2807"

	};

	public RecommendAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    /**
     * The position must be between 0 and 15; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getDownloadUri(int position) {
        return downloadUri[position];
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommend_item, null);
		}

		// Widgets are looked up on every call, whether the row is new or recycled, so a reused row
		// gets all three values replaced.
		imageView = (ImageView) convertView.findViewById(R.id.recommend_icon);
		// Set as the background rather than the image source, so the drawable is stretched to the
		// view's bounds.
		imageView.setBackgroundResource(images[position]);

		nameTextView = (TextView) convertView.findViewById(R.id.recommend_name);
		nameTextView.setText(nameTitle[position]);

		tipsTextView = (TextView) convertView.findViewById(R.id.recommend_tips);
		tipsTextView.setText(tips[position]);

		return convertView;
	}

}
