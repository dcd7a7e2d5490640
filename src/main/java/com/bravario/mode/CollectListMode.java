/*
 * Wraps one RowsEntity holding three question counts: multiselect, radio and judge.
 */
package com.bravario.mode;

public class CollectListMode
{
    /**
     * Null until setRows is called.
     */
    private RowsEntity rows;

    public void setRows(RowsEntity rows)
    {
        this.rows = rows;
    }

    public RowsEntity getRows()
    {
        return rows;
    }

    /**
     * A non-static inner class, so creating a RowsEntity needs an enclosing CollectListMode
     * instance; its counts stay 0 until set.
     */
    public class RowsEntity
    {
        private int multiselectCount;
        private int radioCount;
        private int judgeCount;

        public void setMultiselectCount(int multiselectCount)
        {
            this.multiselectCount = multiselectCount;
        }

        public void setRadioCount(int radioCount)
        {
            this.radioCount = radioCount;
        }

        public void setJudgeCount(int judgeCount)
        {
            this.judgeCount = judgeCount;
        }

        public int getMultiselectCount()
        {
            return multiselectCount;
        }

        public int getRadioCount()
        {
            return radioCount;
        }

        public int getJudgeCount()
        {
            return judgeCount;
        }
    }
}
