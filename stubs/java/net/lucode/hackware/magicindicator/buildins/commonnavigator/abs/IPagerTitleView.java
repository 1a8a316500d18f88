// Stand-in for MagicIndicator's IPagerTitleView (library not served by the registry): a title view told when its page is (de)selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
