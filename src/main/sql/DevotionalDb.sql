-- Source of assets/DevotionalDb.sqlite, built by tools/prepare-android.sh with sqlite3.
-- One verse per day of the year (1..366) and time slot (placement_id 1 morning, 2 afternoon,
-- 3 evening), cycling through a small set of King James Version verses.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE verses360_new (verse_text TEXT, title TEXT, scripture TEXT, placement_id TEXT,
                            sub_text TEXT, day_of_year INTEGER);

CREATE TEMP TABLE pool (n INTEGER PRIMARY KEY, verse_text TEXT, title TEXT, scripture TEXT);
INSERT INTO pool VALUES
 (0, 'This is the day which the LORD hath made; we will rejoice and be glad in it.', 'A new day', 'Psalm 118:24'),
 (1, 'The LORD is my shepherd; I shall not want.', 'Provision', 'Psalm 23:1'),
 (2, 'Trust in the LORD with all thine heart; and lean not unto thine own understanding.', 'Trust', 'Proverbs 3:5'),
 (3, 'Come unto me, all ye that labour and are heavy laden, and I will give you rest.', 'Rest', 'Matthew 11:28'),
 (4, 'I can do all things through Christ which strengtheneth me.', 'Strength', 'Philippians 4:13'),
 (5, 'I will both lay me down in peace, and sleep: for thou, LORD, only makest me dwell in safety.', 'Peace', 'Psalm 4:8'),
 (6, 'Thy word is a lamp unto my feet, and a light unto my path.', 'Guidance', 'Psalm 119:105');

WITH RECURSIVE day(d) AS (SELECT 1 UNION ALL SELECT d + 1 FROM day WHERE d < 366),
     slot(s, sub) AS (VALUES (1, 'Morning verse'), (2, 'Afternoon verse'), (3, 'Evening verse'))
INSERT INTO verses360_new
SELECT verse_text, title, scripture, CAST(s AS TEXT), sub, d
FROM day, slot JOIN pool ON pool.n = (d * 3 + s) % 7
ORDER BY d, s;
