/*
 * Maps a layout resource ID to a new calculator for that machine's screen through one shared
 * factory instance. The instance is created when the class loads, and getInstance only returns it.
 * get tests the ID against each known layout in turn and falls back to SimpleSettingCalcFromView
 * when none matches, so it never returns null. Every call constructs a new object, so two callers
 * never share a calculator returned by this method.
 */
package and.pachisuro.settting;

/**
 * 機種ごとのSettingCalcFromViewを生成するためのファクトリークラス
 */
public class SettingCalcFromViewFactory {
    //シングルトン
    private static SettingCalcFromViewFactory instance = new SettingCalcFromViewFactory();

    /**
     * The private constructor keeps the static instance the only one; because that field is set at
     * class load, getInstance needs no locking.
     */
    private SettingCalcFromViewFactory() {
    }

    public static SettingCalcFromViewFactory getInstance() {
        return instance;
    }

    public SettingCalcFromView get(int layoutId) {
        // For example, R.layout.sengoku_basara fails every earlier test and yields a
        // SengokuBasaraSettingCalcFromView, while an ID matching no listed layout falls through to
        // the SimpleSettingCalcFromView default. The order of the tests matters only if two layout
        // constants were equal, in which case the first match wins.
        return layoutId == R.layout.imjaglerex ? new JaglarExSettingCalcFromView() :
                layoutId == R.layout.newoasis ? new NewOasisSettingCalcFromView() :
                        layoutId == R.layout.eva_ver_haiena ? new EvaVerHaienaSettingCalcFromView() :
                                layoutId == R.layout.happyjagler ? new HappyJaglarSettingCalcFromView() :
                                        layoutId == R.layout.lovelyjaglar ? new LovelyJaglarSettingCalcFromView() :
                                                layoutId == R.layout.junkyjagler ? new JunkyJaglarSettingCalcFromView() :
                                                        layoutId == R.layout.hazuki_chan ? new HazukiChanSettingCalcFromView() :
                                                                layoutId == R.layout.kaiji2 ? new Kaiji2SettingCalcFromView() :
                                                                        layoutId == R.layout.midoridon_viva ? new MidoridonVivaSettingCalcFromView() :
                                                                                layoutId == R.layout.onimusha ? new OnimushaSettingCalcFromView() :
                                                                                        layoutId == R.layout.jaglerps ? new JaglarSpSettingCalcFromView() :
                                                                                                layoutId == R.layout.imjagler7 ? new Jaglar7SettingCalcFromView() :
                                                                                                        layoutId == R.layout.hihouden ? new HihoudenSettingCalcFromView() :
                                                                                                                layoutId == R.layout.eurekaseven ? new EurekaSevenSettingCalcFromView() :
                                                                                                                        layoutId == R.layout.akuerion ? new AkuerionSettingCalcFromView() :
                                                                                                                                layoutId == R.layout.sengoku_basara ? new SengokuBasaraSettingCalcFromView() :
                                                                                                                                        layoutId == R.layout.inoki ? new InokiSettingCalcFromView() :
                                                                                                                                                layoutId == R.layout.eva_sinjitu ? new EvaShinjituSettingCalcFromView() :
                                                                                                                                                        new SimpleSettingCalcFromView();
    }

}
