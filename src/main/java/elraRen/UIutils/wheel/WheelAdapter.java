package elraRen.UIutils.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter
{
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     *
     * @param index 下标项目索引
     * @return 特定下标的文本内容
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length.
     * 
     * @return the maximum item length
     */
    public int getMaximumLength();
}
